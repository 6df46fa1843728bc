/*
 * Lazily creates one shared MexGame on the first request and returns that same instance on later
 * calls.
 */
package nl.lantazo.mex.game;

public class ActiveGameRepository {

    private static MexGame activeGame;

    private ActiveGameRepository() {
        // Prevents instantiation.
    }

    public static MexGame getGame() {
        if (activeGame == null) {
            activeGame = new MexGame();
        }
        return activeGame;
    }
}
