package galtetra;

import android.os.AsyncTask;

public class SpinTask extends AsyncTask<Void, Void, Void> {
    private GameCallback callback;

    public SpinTask(GameCallback callback) {
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        for (int i = 0; i < 27; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            publishProgress();
        }
        return null;
    }

    //This is called only once when the spinning starts.

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        callback.onSpinStarted();
    }

    // Runs on the UI thread after each tick and lets the callback redraw the reels.

    @Override
    protected void onProgressUpdate(Void... voids) {
        super.onProgressUpdate(voids);
        callback.onSpinTick();
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        callback.onSpinFinished();
    }
}
