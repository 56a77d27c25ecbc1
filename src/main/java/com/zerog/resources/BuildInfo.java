package com.zerog.resources;

/**
 * Where a file goes at build time: its name in the installer's archive and the media that holds
 * it.
 */
public class BuildInfo
{
    private String archivePath;
    private MediaID mediaId;

    public BuildInfo(String archivePath, MediaID mediaId)
    {
        this.archivePath = archivePath;
        this.mediaId = mediaId;
    }

    public String getArchivePath() { return archivePath; }
    public MediaID getMediaId() { return mediaId; }
}
