// Stand-in for the Lelink casting SDK: the media description sent with a play.
package com.hpplay.sdk.source.bean;

public class MediaAssetBean {
    private String name;
    private String album;
    private String albumArtURI;
    private String actor;
    private String director;

    public void setName(String name) {
        this.name = name;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setAlbumArtURI(String albumArtURI) {
        this.albumArtURI = albumArtURI;
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    public void setDirector(String director) {
        this.director = director;
    }
}
