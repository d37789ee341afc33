package standin;

/** The back-end stand-in's paths for entrusts: find land for me, owner and papers entrusts, and their lists. */
final class Entrusts {

    private Entrusts() {
    }

    static void register(BackEnd backEnd) {
    }
}
