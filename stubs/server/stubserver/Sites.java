/* Part of the local stand-in server (see StubServer): which site answers which host. */
package stubserver;

class Sites {
    private static boolean done;

    static synchronized void register() {
        if (done) {
            return;
        }
        done = true;
        // each part of the program adds its sites here
        StubServer.site("www.epg.example", new EpgSite());
        StubServer.site("launcher.epg.example", new EpgSite());
        StubServer.site("iptv.example", new EpgSite());
        StubServer.site("weather.example", new WeatherSite());
        StubServer.site("ipservice.example", new WeatherSite());
        StubServer.site("update.example", new UpdateSite());
    }
}
