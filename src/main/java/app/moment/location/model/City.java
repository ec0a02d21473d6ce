package app.moment.location.model;

import in.srain.cube.request.JsonData;

/**
 * One place of the bundled region list: its administrative code and its name.
 */
public class City {
    public final String code;
    public final String name;

    public City() {
        code = "";
        name = "";
    }

    public City(JsonData jsonData) {
        code = jsonData.optString("code");
        name = jsonData.optString("name");
    }
}
