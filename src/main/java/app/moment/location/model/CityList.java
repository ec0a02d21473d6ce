/*
 * Turns a flat list of places into three parallel lists for a three-level picker, where
 * provinces[i], cities[i][j] and counties[i][j][k] line up by index. The constructor first sorts
 * codes into insertion-ordered maps by prefix. It then walks the provinces in input order to fill
 * the lists, and sets empty last.
 */
package app.moment.location.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The region list as the area picker shows it: provinces, the cities of each province and the
 * counties of each city. Six-digit codes nest by prefix: "110000" is a province, "110100" a city
 * in it and "110101" a county in that city. A province without cities shows itself as its only
 * city; places without a valid code are skipped.
 */
public class CityList {
    public final List<String> provinces = new ArrayList<>();
    public final List<List<String>> cities = new ArrayList<>();
    public final List<List<List<String>>> counties = new ArrayList<>();
    public final boolean empty;
    public boolean valid;

    public CityList(List<City> list) {
        Map<String, String> provinceNames = new LinkedHashMap<>();
        Map<String, Map<String, String>> cityNames = new LinkedHashMap<>();
        Map<String, List<String>> countyNames = new LinkedHashMap<>();
        for (City city : list) {
            String code = city.code;
            // Null codes and codes that are not exactly six characters are dropped. For "110101",
            // province becomes "11".
            if (code == null || code.length() != 6) continue;
            String province = code.substring(0, 2);
            // The suffix picks the level: "0000" marks a province keyed by two digits, "00" marks
            // a city keyed by four, and anything else is a county filed under its four-digit city
            // key. A repeated province or city code keeps the later name in the earlier position.
            if (code.endsWith("0000")) {
                provinceNames.put(province, city.name);
            } else if (code.endsWith("00")) {
                getOrPut(cityNames, province).put(code.substring(0, 4), city.name);
            } else {
                getOrPutList(countyNames, code.substring(0, 4)).add(city.name);
            }
        }
        // Only provinces with their own "xx0000" entry are walked. Cities and counties under a
        // province code that never appears are left out.
        for (Map.Entry<String, String> province : provinceNames.entrySet()) {
            provinces.add(province.getValue());
            Map<String, String> provinceCities = cityNames.get(province.getKey());
            List<String> cityList = new ArrayList<>();
            List<List<String>> countyList = new ArrayList<>();
            // For a province without cities, its own name becomes its only city. Every county
            // whose key starts with the province key joins that one list, so "110101" and "110201"
            // both land under "11".
            if (provinceCities == null || provinceCities.isEmpty()) {
                cityList.add(province.getValue());
                List<String> all = new ArrayList<>();
                for (Map.Entry<String, List<String>> e : countyNames.entrySet()) {
                    if (e.getKey().startsWith(province.getKey())) all.addAll(e.getValue());
                }
                countyList.add(all);
            } else {
                for (Map.Entry<String, String> city : provinceCities.entrySet()) {
                    cityList.add(city.getValue());
                    // This is the same list object held in countyNames, not a copy.
                    List<String> cityCounties = countyNames.get(city.getKey());
                    // A city without counties gets an empty list, so the county index still
                    // matches the city index.
                    countyList.add(cityCounties == null ? new ArrayList<>() : cityCounties);
                }
            }
            cities.add(cityList);
            counties.add(countyList);
        }
        empty = provinces.isEmpty();
    }

    /**
     * Returns the inner map for key. On first use it creates an empty insertion-ordered one and
     * stores it, so cities keep input order.
     */
    private static Map<String, String> getOrPut(Map<String, Map<String, String>> map, String key) {
        Map<String, String> value = map.get(key);
        if (value == null) {
            value = new LinkedHashMap<>();
            map.put(key, value);
        }
        return value;
    }

    private static List<String> getOrPutList(Map<String, List<String>> map, String key) {
        List<String> value = map.get(key);
        if (value == null) {
            value = new ArrayList<>();
            map.put(key, value);
        }
        return value;
    }
}
