/*
 * Front end for the shop database tables. Each public method registers the table URIs it needs
 * with ProviderHelper under ShopDbProvider's name, does its work through PhoneNumberTable or
 * PhoneProductTable, and unregisters them in a finally block. Exceptions are swallowed, so callers
 * get a default or partial result instead of a failure. saveETag links the two tables: when
 * storing a tag replaces or evicts an older one, the products saved under the old tag for that
 * phone number are deleted.
 */
package ellanix;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class PhoneProductManager {
    private static volatile PhoneProductManager sInstance;
    private Context mContext;

    private PhoneProductManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static PhoneProductManager getInstance(Context context) {
        if (sInstance == null) {
            // The lock is MobileDataManagerClient.class rather than this class, and the volatile
            // field makes the built instance visible to other threads.
            synchronized (MobileDataManagerClient.class) {
                if (sInstance == null) {
                    sInstance = new PhoneProductManager(context);
                }
            }
        }
        return sInstance;
    }

    public String getETag(String phoneNumber, String productType) {
        ProviderHelper.getInstance(mContext).registerProvider(PhoneNumberTable.CONTENT_URI, ShopDbProvider.class.getName());
        // "" is returned only when the table call throws. Otherwise the table's result is
        // returned, which is null when no row matches.
        String eTag = "";
        PhoneNumberTable table = new PhoneNumberTable(mContext);
        try {
            eTag = table.getETag(phoneNumber, productType);
        } catch (Exception e) {
        } finally {
            ProviderHelper.getInstance(mContext).unregisterProvider(PhoneNumberTable.CONTENT_URI, ShopDbProvider.class.getName());
        }
        return eTag;
    }

    public TrafficSummary refreshProducts(TrafficSummary product, String defaultETag) {
        ProviderHelper.getInstance(mContext).registerProvider(PhoneNumberTable.CONTENT_URI, ShopDbProvider.class.getName());
        ProviderHelper.getInstance(mContext).registerProvider(PhoneProductTable.CONTENT_URI, ShopDbProvider.class.getName());
        PhoneNumberTable numberTable = new PhoneNumberTable(mContext);
        PhoneProductTable productTable = new PhoneProductTable(mContext);
        try {
            // product.name serves as the phone number, and defaultETag as the product type, for
            // the number table lookup.
            String eTag = numberTable.getETag(product.name, defaultETag);
            ArrayList<AppTrafficInfo> dbProducts = productTable.queryProducts(eTag, product.name);
            // If the e-tag lookup or the product query throws, the old entries stay. If
            // queryProducts returns null, addAll throws after clear, which leaves the entries
            // empty.
            product.entries.clear();
            product.entries.addAll(dbProducts);
        } catch (Exception e) {
        } finally {
            ProviderHelper.getInstance(mContext).unregisterProvider(PhoneNumberTable.CONTENT_URI, ShopDbProvider.class.getName());
            ProviderHelper.getInstance(mContext).unregisterProvider(PhoneProductTable.CONTENT_URI, ShopDbProvider.class.getName());
        }
        // The same object that was passed in is returned, modified in place.
        return product;
    }

    public void saveETag(String phoneNumber, String productType, String eTag) {
        ProviderHelper.getInstance(mContext).registerProvider(PhoneNumberTable.CONTENT_URI, ShopDbProvider.class.getName());
        ProviderHelper.getInstance(mContext).registerProvider(PhoneProductTable.CONTENT_URI, ShopDbProvider.class.getName());
        PhoneNumberTable numberTable = new PhoneNumberTable(mContext);
        PhoneProductTable productTable = new PhoneProductTable(mContext);
        try {
            String oldETag = numberTable.saveETag(phoneNumber, productType, eTag);
            // An empty old tag means the pair was new and the table stayed within its cap, so no
            // products are removed.
            if (!TextUtils.isEmpty(oldETag)) {
                productTable.deleteProducts(oldETag, phoneNumber);
            }
        } catch (Exception e) {
        } finally {
            ProviderHelper.getInstance(mContext).unregisterProvider(PhoneNumberTable.CONTENT_URI, ShopDbProvider.class.getName());
            ProviderHelper.getInstance(mContext).unregisterProvider(PhoneProductTable.CONTENT_URI, ShopDbProvider.class.getName());
        }
    }

    public void saveProducts(String eTag, String phoneNumber, List products) {
        ProviderHelper.getInstance(mContext).registerProvider(PhoneProductTable.CONTENT_URI, ShopDbProvider.class.getName());
        PhoneProductTable table = new PhoneProductTable(mContext);
        try {
            table.insertProducts(eTag, phoneNumber, products);
        } catch (Exception e) {
        } finally {
            ProviderHelper.getInstance(mContext).unregisterProvider(PhoneProductTable.CONTENT_URI, ShopDbProvider.class.getName());
        }
    }
}
