/*
 * Plain data holder for one game entry: a link, two names, an info text and two picture values,
 * each with a getter and setter. The package-private snake_case fields and the no-argument
 * constructor let Gson build and fill it by reflection.
 */
package com.alneren.youyou.models.home;

public class Game {
    String url_game;
    String game_name;
    String brand_name;
    String game_info;
    String pic;
    String pic_brand;

    public Game() {
    }

    public String getUrl_game() {
        return url_game;
    }

    public void setUrl_game(String url_game) {
        this.url_game = url_game;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getGame_name() {
        return game_name;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public String getGame_info() {
        return game_info;
    }

    public void setGame_info(String game_info) {
        this.game_info = game_info;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPic_brand() {
        return pic_brand;
    }

    public void setPic_brand(String pic_brand) {
        this.pic_brand = pic_brand;
    }
}
