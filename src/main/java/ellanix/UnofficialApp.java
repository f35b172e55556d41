package ellanix;

/**
 * An installed payment app whose signature is not the official one (a RiskApp of kind 2).
 */
public class UnofficialApp extends RiskApp {
    public final String pkgName;

    public UnofficialApp(String pkgName) {
        super(pkgName, 2);
        this.pkgName = pkgName;
    }
}
