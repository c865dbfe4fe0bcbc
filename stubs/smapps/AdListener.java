package smapps;

/**
 * Stand-in for the smapps ad SDK's listener type (the SDK is outside this project). It declares
 * no method: GameMidlet and MainMenuCanvas both implement it, and AdHandler hands on to the
 * listener's own startMainApp() and ExisMainApp().
 */
public interface AdListener {
}
