// Stand-in for the module loader's selection result, under the name the app calls.
package loader;

public class LoadSelection {
    public int localVersion;
    public int remoteVersion;
    /** -1 local, 1 remote, 0 when unset. */
    public int choice;
}
