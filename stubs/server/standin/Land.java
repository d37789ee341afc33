package standin;

/** The back-end stand-in's paths for land: banners, figures, cities, map, lists, nearby, authorisation, publishing. */
final class Land {

    private Land() {
    }

    static void register(BackEnd backEnd) {
    }
}
