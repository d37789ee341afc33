package standin;

/** The back-end stand-in's paths for finding land: banners, figures, cities, map, lists, nearby, authorisation. */
final class Land {

    private Land() {
    }

    static void register(BackEnd backEnd) {
    }
}
