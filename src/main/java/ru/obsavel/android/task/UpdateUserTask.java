/*
 * Refreshes the signed-in user and fetches the server config off the main thread. Back on the main
 * thread it stores the config and offers an update dialog when the server reports a newer version
 * code than the installed app.
 */
package ru.obsavel.android.task;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import ru.obsavel.android.common.R;
import ru.obsavel.android.dao.Settings;
import ru.obsavel.android.dao.api.KinoApiClient;
import ru.obsavel.android.dao.model.kino.Config;
import ru.obsavel.android.dao.model.kino.User;
import ru.obsavel.android.ui.CommonDialogBuilder;
import ru.obsavel.android.util.AndroidUtils;
import ru.obsavel.android.util.Log;

public class UpdateUserTask extends AsyncTask<Void, Void, Config> {

    private Context context;
    private KinoApiClient kinoApiClient;

    public UpdateUserTask(Context context, KinoApiClient kinoApiClient) {
        this.context = context;
        this.kinoApiClient = kinoApiClient;
    }

    @Override
    protected Config doInBackground(Void... voids) {
        // Stays null if anything below throws, so onPostExecute skips all of its work.
        Config config = null;
        try {
            // Both calls share one try block, so a failing getUser also skips the config request.
            if (Settings.getInstance().isAuthenticated()) {
                User user = kinoApiClient.getUser();
                Settings.getInstance().setUser(user);
            }
            config = kinoApiClient.getConfig(Settings.getInstance().getString("gcm.DEVICE_TOKEN"), Settings.getInstance().getDeviceUID());
        } catch (Exception e) {
            Log.e(e);
        }
        return config;
    }

    @Override
    protected void onPostExecute(Config settings) {
        if (settings != null) {
            Settings.getInstance().putConfig(settings);

            int currentVersion = AndroidUtils.getAppVersionCode(context);
            Log.d("server version: " + settings.getVersion() + ", current version: " + currentVersion);
            // For example, installed 41 and server 42 shows the dialog, while equal codes do not.
            // The dialog also needs an Activity that is not finishing and the resource flag turned
            // on.
            if (currentVersion < settings.getVersion() &&
                    context instanceof Activity &&
                    !((Activity) context).isFinishing() &&
                    context.getResources().getBoolean(R.bool.update_notification_enabled)) {
                CommonDialogBuilder.showUpdateDialog(context, settings.getVersion());
            }
        }
    }
}
