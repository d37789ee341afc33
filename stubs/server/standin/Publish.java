package standin;

/** The back-end stand-in's paths for publishing land and the user's published plots. */
final class Publish {

    private Publish() {
    }

    static void register(BackEnd backEnd) {
    }
}
