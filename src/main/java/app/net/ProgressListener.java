package app.net;

/**
 * Receives the adapter position of a tapped rule card.
 */
public interface ProgressListener {
    void onRuleClick(int position);
}
