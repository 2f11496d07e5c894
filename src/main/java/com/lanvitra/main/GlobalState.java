/*
 * Application object that holds state for the whole process: per-game values such as the result
 * cache, scores and file paths, plus location fields, the ad view and the background music
 * service. onCreate starts Fabric with the Crashlytics, Twitter and Digits kits and opens the
 * MyPrefsFile preferences that setMusicTrack reads. Music runs through MusicService, which is both
 * bound and started. serviceBound guards binding and unbinding, and savedMusicPosition carries the
 * playback position from releaseMusic to the next setMusicTrack call for the same track.
 */
package com.lanvitra.main;

import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.support.multidex.MultiDexApplication;
import android.util.SparseArray;

import com.google.android.gms.ads.AdView;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.lanvitra.main.services.MusicService;

import io.fabric.sdk.android.Fabric;

import java.util.HashMap;

public class GlobalState extends MultiDexApplication {

    private String favoriteTopics[];
    private String city;
    private Integer cachedGameId;
    private Integer sessionScore;
    private String filePath;
    private String lastFilePath;
    private Integer incorrectCount;
    private Integer correctCount;
    private SparseArray<Object> resultCache;
    private AdView adView;
    private String updateAvailable = null;
    /**
     * Stays 0 until setFavoritesLoadDay is called; clearSession leaves it unchanged.
     */
    private int favoritesLoadDay = 0;
    private boolean adsEnabled;
    private int verificationCode;
    private String tournamentDesc;
    private String locationProvider;
    private String country;
    private String state;
    private final HashMap<Object, com.google.android.gms.analytics.Tracker> analyticsTrackers = new HashMap<>();
    Intent musicIntent;
    MusicService musicService;
    private boolean serviceBound = false;
    private SharedPreferences prefs = null;
    /**
     * Built with this object and used for both binding and unbinding.
     */
    private ServiceConnection musicConnection = new GlobalStateServiceConnection(this);
    private int savedMusicPosition;

    public String getCity() {
        return city;
    }
    public void setVerificationCode(int verificationCode) {
        this.verificationCode = verificationCode;
    }
    public void setResultCache(SparseArray<Object> resultCache) {
        this.resultCache = resultCache;
    }

    public void setAdView(AdView adView) {
        this.adView = adView;
    }

    public void setCachedGameId(Integer cachedGameId) {
        this.cachedGameId = cachedGameId;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setAdsEnabled(boolean adsEnabled) {
        this.adsEnabled = adsEnabled;
    }

    public void setFavoriteTopics(String[] favoriteTopics) {
        this.favoriteTopics = favoriteTopics;
    }


    public String getState() {
        return state;
    }

    public void setMusicTrack(int trackResourceId) {
        // Music plays only when the stored setting is ON, which is also the default when none is
        // stored, and no binding is active. A second call while bound changes nothing.
        if (prefs.getString("music", "ON").equals("ON") && !serviceBound) {
            // The same track resumes at the saved position: after releaseMusic saves position
            // 42000 for track T, setMusicTrack(T) resumes there, while any other track starts at
            // 0.
            if (MusicService.trackId == trackResourceId)
            {
                MusicService.savedPosition = savedMusicPosition;
            } else {
                MusicService.savedPosition = 0;
            }
            MusicService.trackId = trackResourceId;
            // Binding must come first, because bindMusicService creates musicIntent, which
            // startService then uses.
            bindMusicService();
            startService(musicIntent);
        }
    }

    public void setCorrectCount(Integer correctCount) {
        this.correctCount = correctCount;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCountry() {
        return country;
    }

    public void setFavoritesLoadDay(int favoritesLoadDay) {
        this.favoritesLoadDay = favoritesLoadDay;
    }

    public void setIncorrectCount(Integer incorrectCount) {
        this.incorrectCount = incorrectCount;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getLocationProvider() {
        return locationProvider;
    }

    public void setSessionScore(Integer sessionScore) {
        this.sessionScore = sessionScore;
    }

    public void setLocationProvider(String locationProvider) {
        this.locationProvider = locationProvider;
    }

    public int getVerificationCode() {
        return verificationCode;
    }

    public void setTournamentDesc(String tournamentDesc) {
        this.tournamentDesc = tournamentDesc;
    }

    public String getTournamentDesc() {
        return tournamentDesc;
    }

    public void setUpdateAvailable(String updateAvailable) {
        this.updateAvailable = updateAvailable;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    void bindMusicService() {
        if (!serviceBound) {
            musicIntent = new Intent(this, MusicService.class);
            if (musicConnection != null) {

                // Flag 0 means no BIND_AUTO_CREATE, so the connection fires only once the service
                // exists, here through startService.
                bindService(musicIntent, musicConnection, 0);
            }
            // Set even when musicConnection is null, so binding happens once until
            // unbindMusicService clears the flag.
            serviceBound = true;
        }
    }

    void unbindMusicService() {
        if (serviceBound) {
            // The flag guards this call, since unbinding a connection that is not bound throws
            // IllegalArgumentException.
            unbindService(musicConnection);
            serviceBound = false;
        }
    }

    public void setLastFilePath(String lastFilePath) {
        this.lastFilePath = lastFilePath;
    }

    public void releaseMusic() {
        // Nothing in this class assigns musicService; while it is null, this method does nothing.
        if (musicService != null) {
            musicService.pause();
            // Keeps the position so a later setMusicTrack with the same track can restore it.
            savedMusicPosition = MusicService.savedPosition;
            musicService.releasePlayer();

            if (serviceBound) {

                // Stops the started service and drops the binding, clearing serviceBound so music
                // can be set again.
                stopService(musicIntent);
                unbindMusicService();
            }
        }
    }


    public String getUpdateAvailable() {
        return updateAvailable;
    }

    public String[] getFavoriteTopics() {
        return favoriteTopics;
    }

    public Integer getCachedGameId() {
        return cachedGameId;
    }


    public Integer getCorrectCount() {
        return correctCount;
    }

    public Integer getIncorrectCount() {
        return incorrectCount;
    }

    public String getFilePath() {

        return filePath;
    }

    public String getLastFilePath() {
        return lastFilePath;
    }


    public Integer getSessionScore() {
        return sessionScore;
    }

    public SparseArray<Object> getResultCache() {
        return resultCache;
    }

    public int getFavoritesLoadDay() {
        return favoritesLoadDay;
    }

    public AdView getAdView() {
        return adView;
    }

    /**
     * Resets per-game state only. The city, state, location provider, country, ad view, favorites load day and
     * ads flag are kept. lastFilePath becomes "" rather than null.
     */
    public void clearSession() {
        resultCache = null;
        favoriteTopics = null;
        cachedGameId = null;
        sessionScore = null;
        filePath = null;
        lastFilePath = "";
        correctCount = null;
        incorrectCount = null;
        updateAvailable = null;
        verificationCode = 0;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        TwitterAuthConfig authConfig = new TwitterAuthConfig("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");

        Fabric.with(this, new com.crashlytics.android.Crashlytics(), new com.twitter.sdk.android.core.TwitterCore(authConfig),
                new com.digits.sdk.android.Digits());
        // prefs is null until this runs, and setMusicTrack reads it.
        prefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
}
