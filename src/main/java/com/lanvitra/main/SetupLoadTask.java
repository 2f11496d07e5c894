/*
 * Web-service task that handles the parameter-setup reply for BlankActivity. On success it stores
 * the parsed ParameterSetup in the activity's bundle. It then decides whether to load topic image
 * info by comparing the server's topics-modified date with the stored "topicUploadedDate". On an
 * error reply it shows a toast and calls goHome. Every path ends by letting the activity proceed
 * unless it is paused.
 */
package com.lanvitra.main;

import android.util.SparseArray;
import android.widget.Toast;

import com.lanvitra.main.config.WebServiceTask;
import com.lanvitra.main.config.XmlParser;
import com.lanvitra.main.pojo.ParameterSetup;

import java.text.ParseException;
import java.util.Date;
import java.util.Locale;

class SetupLoadTask extends WebServiceTask {

    final BlankActivity activity;

    SetupLoadTask(BlankActivity activity)
    {
        this.activity = activity;
    }

    protected void handleResult(String xmlString) {
        if (xmlString != null) {
                // A reply of "Exception", or any reply containing "error" in any case, marks
                // failure.
                if (xmlString.equals("Exception") || xmlString.toLowerCase(Locale.getDefault()).contains("ERROR".toLowerCase(Locale.getDefault()))) {
                    Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.technicalProblem), Toast.LENGTH_LONG).show();
                    activity.goHome();
                } else {
                    XmlParser parser = new XmlParser();
                    SparseArray<Object> objArray = parser.parseObjects(xmlString, "com.lanvitra.main.pojo.ParameterSetup");
                    if(objArray != null) {
                        // Only the first parsed entry is used; a null entry skips all topic work.
                        ParameterSetup parameterSetup = (ParameterSetup) objArray.get(objArray.keyAt(0));
                        if (parameterSetup != null) {
                            activity.bundle.putParcelable("ParameterSetup", parameterSetup);
                            String imageUrl = parameterSetup.getTopicImageUrl();
                            // With a null or empty modified date, the image info is always loaded.
                            if(parameterSetup.getTopicsModifiedDate() != null && !parameterSetup.getTopicsModifiedDate().equals(""))
                            {
                                Date modifiedDateFromServer = null;
                                try {
                                    modifiedDateFromServer = activity.dateFormat.parse(parameterSetup.getTopicsModifiedDate());
                                    if (activity.prefs.getString("topicUploadedDate", null) != null)
                                    {
                                        // Only a strictly later server date reloads. An equal or
                                        // earlier date keeps the topics already uploaded, so a
                                        // server date one day past the stored one loads, while the
                                        // same date does not.
                                        if(modifiedDateFromServer.after(activity.dateFormat.parse(activity.prefs.getString("topicUploadedDate", null))))
                                        {//use new server item
                                            activity.loadTopicImageInfo(imageUrl);
                                        }

                                    }
                                    else
                                    {//get and use new server item
                                        // No stored date means nothing has been uploaded yet, so
                                        // the image info is always fetched.
                                        activity.loadTopicImageInfo(imageUrl);
                                    }
                                } catch (ParseException e) {
                                    // If either date fails to parse, the code falls back to
                                    // loading.
                                    activity.loadTopicImageInfo(imageUrl);
                                }
                            }
                            else
                            {
                                activity.loadTopicImageInfo(imageUrl);
                            }
                        }
                }
            }
        }

        // Runs after failures too, including after goHome.
        if(!activity.isPaused)
            activity.proceed();
    }

    @Override
    protected void onPostExecute(Object xmlString) {
        handleResult((String) xmlString);
    }

    @Override
    protected void onPreExecute() {
        this.context = activity;
        super.onPreExecute();
    }
}
