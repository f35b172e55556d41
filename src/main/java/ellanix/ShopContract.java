package ellanix;

import android.net.Uri;

/**
 * Base URI of the shop and history tables; ProviderHelper resolves "factory class name/table" paths under it.
 */
public class ShopContract {
    public static final Uri CONTENT_URI = Uri.parse("content://com.daldato.optimizer.shop");
}
