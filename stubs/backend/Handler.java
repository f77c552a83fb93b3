// Stand-in for the app's backend server (not the real one): one endpoint's work.
package backend;

@FunctionalInterface
interface Handler {
    /** A Map/List is sent as JSON (Gson), a String as is. */
    Object handle(Req r) throws Exception;
}
