package standin;

/** The back-end stand-in's paths for accounts: register, login, codes, password, phone, profile, user type. */
final class Accounts {

    private Accounts() {
    }

    static void register(BackEnd backEnd) {
    }
}
