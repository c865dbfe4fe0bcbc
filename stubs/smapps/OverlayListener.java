package smapps;

/**
 * Stand-in for the smapps ad SDK's overlay listener type (the SDK is outside this project).
 */
public interface OverlayListener {
}
