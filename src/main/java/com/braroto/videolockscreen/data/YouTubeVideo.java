/*
 * Realm-stored record of a YouTube video: identity and display text, image URLs, a playable URL
 * with its expiry, and the chosen quality. Public getters and setters delegate to the realmGet$
 * and realmSet$ methods, which here read and write plain fields, so a Realm-managed proxy can
 * replace that storage. Helpers derive a cover file name, parse the expiry embedded in the URL,
 * and convert the stored quality code to and from VideoQuality.
 */
package com.braroto.videolockscreen.data;

import android.text.TextUtils;

import com.braroto.videolockscreen.util.VideoQuality;

import io.realm.RealmObject;
import io.realm.YouTubeVideoRealmProxyInterface;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class YouTubeVideo extends RealmObject implements YouTubeVideoRealmProxyInterface {
    private static final String LOG_TAG = YouTubeVideo.class.getSimpleName();
    /**
     * Captures the digits after expire= or expire/, which getUrlExpire reads as a time in seconds.
     */
    private static final Pattern PAT_EXPIRE = Pattern.compile("expire[\\/=](\\d+)");

    private long id;

    private String youtubeId;
    private String title;
    private String channelTitle;
    private String thumbnailUrl;
    private String coverImageUrl;
    private String url;
    private int playType;
    private float aspectRatio;

    private String coverImagePath;
    /**
     * Stores VideoQuality.code; getQuality and setQuality convert it, and a new record holds 0.
     */
    private int qualityIndex;

    /**
     * Realm needs a public no-argument constructor to create instances when reading records.
     */
    public YouTubeVideo() {
    }

    /**
     * Leaves id, url, playType, aspectRatio, coverImagePath and qualityIndex at their Java
     * defaults for the caller to fill in.
     */
    public YouTubeVideo(String youtubeId, String title, String channelTitle, String thumbnailUrl, String coverImageUrl) {
        this.youtubeId = youtubeId;
        this.title = title;
        this.channelTitle = channelTitle;
        this.thumbnailUrl = thumbnailUrl;
        this.coverImageUrl = coverImageUrl;
    }

    public long getId() {
        return realmGet$id();
    }

    public void setId(long id) {
        realmSet$id(id);
    }

    public String getYoutubeId() {
        return realmGet$youtubeId();
    }

    public void setYoutubeId(String youtubeId) {
        realmSet$youtubeId(youtubeId);
    }

    public String getTitle() {
        return realmGet$title();
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    public String getChannelTitle() {
        return realmGet$channelTitle();
    }

    public void setChannelTitle(String channelTitle) {
        realmSet$channelTitle(channelTitle);
    }

    public String getThumbnailUrl() {
        return realmGet$thumbnailUrl();
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        realmSet$thumbnailUrl(thumbnailUrl);
    }

    public String getCoverImageUrl() {
        return realmGet$coverImageUrl();
    }

    public void setCoverImageUrl(String coverImageUrl) {
        realmSet$coverImageUrl(coverImageUrl);
    }

    public String getUrl() {
        return realmGet$url();
    }

    public void setUrl(String url) {
        realmSet$url(url);
    }

    public int getPlayType() {
        return realmGet$playType();
    }

    public void setPlayType(int playType) {
        realmSet$playType(playType);
    }

    public float getAspectRatio() {
        return realmGet$aspectRatio();
    }

    public void setAspectRatio(float aspectRatio) {
        realmSet$aspectRatio(aspectRatio);
    }

    public String getCoverImagePath() {
        return realmGet$coverImagePath();
    }

    public void setCoverImagePath(String coverImagePath) {
        realmSet$coverImagePath(coverImagePath);
    }

    public int getQualityIndex() {
        return realmGet$qualityIndex();
    }

    public void setQualityIndex(int qualityIndex) {
        realmSet$qualityIndex(qualityIndex);
    }

    public String createCoverFilename() {
        // For youtubeId "abc" this gives "abc_cover.dat"; a null id formats as "null_cover.dat".
        return String.format("%s_cover.dat", getYoutubeId());
    }

    public long getUrlExpire() {
        // Returns the expiry in milliseconds, or 0 when the URL is empty or has no expire field.
        // For a URL containing "expire=1500", the result is 1500000. A digit run too long for a
        // long makes parseLong throw NumberFormatException.
        if (!TextUtils.isEmpty(getUrl())) {
            Matcher matcher = PAT_EXPIRE.matcher(getUrl());
            // find takes the first match anywhere in the URL, so only the first expire field
            // counts.
            if (matcher.find()) {
                return Long.parseLong(matcher.group(1)) * 1000L;
            }
        }
        return 0;
    }

    /**
     * @return true if the video URL is missing or expires within the next 10 minutes
     */
    public boolean isUrlExpired() {
        // A URL without an expire field yields 0 and so always counts as expired; a URL expiring 5
        // minutes from now is expired, and one expiring 15 minutes from now is not.
        return TextUtils.isEmpty(getUrl()) ||
                getUrlExpire() < System.currentTimeMillis() + 10 * 60 * 1000;
    }

    public VideoQuality getQuality() {
        // The mapping from the stored int is left to VideoQuality.fromCode.
        return VideoQuality.fromCode(getQualityIndex());
    }

    public void setQuality(VideoQuality quality) {
        setQualityIndex(quality.code);
    }

    /**
     * The realm-prefixed accessors below implement YouTubeVideoRealmProxyInterface by direct field
     * access; the public accessors above call only these.
     */
    @Override
    public float realmGet$aspectRatio() {
        return aspectRatio;
    }

    @Override
    public String realmGet$channelTitle() {
        return channelTitle;
    }

    @Override
    public String realmGet$coverImagePath() {
        return coverImagePath;
    }

    @Override
    public String realmGet$coverImageUrl() {
        return coverImageUrl;
    }

    @Override
    public long realmGet$id() {
        return id;
    }

    @Override
    public int realmGet$playType() {
        return playType;
    }

    @Override
    public int realmGet$qualityIndex() {
        return qualityIndex;
    }

    @Override
    public String realmGet$thumbnailUrl() {
        return thumbnailUrl;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public String realmGet$url() {
        return url;
    }

    @Override
    public String realmGet$youtubeId() {
        return youtubeId;
    }

    @Override
    public void realmSet$aspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    @Override
    public void realmSet$channelTitle(String channelTitle) {
        this.channelTitle = channelTitle;
    }

    @Override
    public void realmSet$coverImagePath(String coverImagePath) {
        this.coverImagePath = coverImagePath;
    }

    @Override
    public void realmSet$coverImageUrl(String coverImageUrl) {
        this.coverImageUrl = coverImageUrl;
    }

    @Override
    public void realmSet$id(long id) {
        this.id = id;
    }

    @Override
    public void realmSet$playType(int playType) {
        this.playType = playType;
    }

    @Override
    public void realmSet$qualityIndex(int qualityIndex) {
        this.qualityIndex = qualityIndex;
    }

    @Override
    public void realmSet$thumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public void realmSet$url(String url) {
        this.url = url;
    }

    @Override
    public void realmSet$youtubeId(String youtubeId) {
        this.youtubeId = youtubeId;
    }
}
