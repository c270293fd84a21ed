package galtetra;

public interface GameCallback {
    void onSpinTick();

    void onSpinFinished();

    void onSpinStarted();
}
