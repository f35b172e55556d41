package ellanix;

import com.daldato.optimizer.module.netflowmgr.netcorrect.utils.NetCorrectConstant$1;
import com.daldato.optimizer.module.netflowmgr.netcorrect.utils.NetCorrectConstant$2;
import com.daldato.optimizer.module.netflowmgr.netcorrect.utils.NetCorrectConstant$3;
import com.daldato.optimizer.module.netflowmgr.netcorrect.utils.NetCorrectConstant$4;
import com.daldato.optimizer.module.netflowmgr.netcorrect.utils.NetCorrectConstant$5;

import java.util.Map;
import java.util.Set;

/**
 * Lookup tables for PhoneLocationUtils.resolveLocation. The position comments count from 1, so
 * "5-6" is substring(4, 6). Keys are two-character strings, and the caller casts map values to
 * String. vendorArrayIds must stay in provider order 0, 1, 2, because the provider is used
 * directly as the index.
 */
public class ProvinceTables {
    /**
     * string array ids of brand names, indexed by provider
     */
    public static final int[] vendorArrayIds = new int[]{R.array.usim_vendor_cm, R.array.usim_vendor_cu, R.array.usim_vendor_ct};

    /**
     * 第5-6位号段，省份编码在第9-10位
     */
    public static final Set firstPrefixCodes = new NetCorrectConstant$1();

    /**
     * 第5-6位号段，省份编码在第10-11位
     */
    public static final Set secondPrefixCodes = new NetCorrectConstant$2();

    /**
     * 第5-6位号段，区号在第11-13位
     */
    public static final Set thirdPrefixCodes = new NetCorrectConstant$3();

    /**
     * 第9-10位编码对应的省份
     */
    public static final Map firstCodeNames = new NetCorrectConstant$4();

    /**
     * 第10-11位编码对应的省份
     */
    public static final Map secondCodeNames = new NetCorrectConstant$5();
}
