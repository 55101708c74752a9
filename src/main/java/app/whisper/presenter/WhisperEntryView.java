package app.whisper.presenter;

/**
 * A whisper conversation tab as its presenter drives it.
 */
public interface WhisperEntryView {
    void setPresenter(WhisperEntryPresenter presenter);

    void loadData();

    void selectTab(int position);
}
