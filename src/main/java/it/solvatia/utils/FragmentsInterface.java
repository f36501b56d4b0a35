package it.solvatia.utils;

/**
 * Callbacks that fragments use to notify their hosting activity.
 */
public interface FragmentsInterface {
    // Interface for passing parameter from sign up fragment to the main activity
    public interface RegisterListener {
        public void OnRegistered();
        public void OnSignUpCancelled();
    }

    // Interface for passing parameter from login fragment to the main activity
    public interface LoginListener {
        public void OnUserLogged(int viewId);
        public void OnGoToSignUpClicked();
    }
}
