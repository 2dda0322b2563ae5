package com.raldador.bjly.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One plate (a titled block of games) of the product API: {id, name, plateStyle, indexNum, games}.
 * Serializable because MoreInfoActivity receives it as the extra "plate".
 */
public class Plate implements Serializable {
    private static final long serialVersionUID = 1L;

    private long id;
    private String name;
    private int plateStyle;
    /**
     * How many games the plate shows on the home page.
     */
    private int indexNum;
    private List<Game> games;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPlateStyle() {
        return plateStyle;
    }

    public void setPlateStyle(int plateStyle) {
        this.plateStyle = plateStyle;
    }

    public int getIndexNum() {
        return indexNum;
    }

    public void setIndexNum(int indexNum) {
        this.indexNum = indexNum;
    }

    public List<Game> getGames() {
        return games;
    }

    public void setGames(List<Game> games) {
        this.games = games;
    }

    /**
     * The games as sorted by Util.sortPlatesGames0/1/2; each keeps the list it is given.
     */
    public void setGames0(List<Game> games) {
        this.games = games;
    }

    public void setGames1(List<Game> games) {
        this.games = games;
    }

    public void setGames2(List<Game> games) {
        this.games = games;
    }
}
