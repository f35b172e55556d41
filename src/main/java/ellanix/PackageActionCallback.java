package ellanix;

/**
 * Told when PackageActionHelper starts and finishes its action on a package.
 */
public interface PackageActionCallback {
    void onStart(PackageEntry pkg);

    void onFinish(PackageEntry pkg);
}
