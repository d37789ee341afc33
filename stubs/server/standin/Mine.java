package standin;

/** The back-end stand-in's paths for the user area: wallet, bank card, deposit, records, bookings, loans, messages, sign-in, partner. */
final class Mine {

    private Mine() {
    }

    static void register(BackEnd backEnd) {
    }
}
