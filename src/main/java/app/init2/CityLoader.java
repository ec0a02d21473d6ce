/*
 * Supplies the city list, built from the raw city JSON resource, to an RxJava SingleEmitter.
 * Parsing happens only inside loadCities, because initiateAsync is empty. The parsed CityList is
 * kept in cities and reused on later calls.
 */
package app.init2;

import android.content.Context;

import com.weldeto.haitangjiaoyou.R;

import app.moment.location.model.City;
import app.moment.location.model.CityList;

import app.util.CommonUtils;

import e.i0.app.init.AsyncInitializer;

import in.srain.cube.request.JsonData;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.SingleEmitter;

public class CityLoader implements AsyncInitializer {
    public static final CityLoader INSTANCE = new CityLoader();

    @Override
    public void initiateAsync(Context context) {
    }

    public CityList cities;

    public void loadCities(SingleEmitter<CityList> emitter) throws Exception {
        // Parsing runs when nothing is cached yet or the cached list is not valid. Otherwise the
        // cached list is emitted as is.
        if (cities == null || !cities.valid) {
            StringBuilder stringBuilder = new StringBuilder();
            try {
                InputStream is = CommonUtils.getAppContext().getResources().openRawResource(R.raw.city);
                BufferedReader bf = new BufferedReader(new InputStreamReader(
                        is));
                String line;
                while ((line = bf.readLine()) != null) {
                    // Lines are joined without separators. This is harmless for JSON, because
                    // newlines can only appear as whitespace between tokens.
                    stringBuilder.append(line);
                }
                is.close();
                bf.close();
            } catch (Exception e) {
                emitter.onError(e);
            }
            List<JsonData> list = JsonData.create(stringBuilder.toString()).toList();
            List<City> cityList = new ArrayList<>();
            // A default City is placed first, so the list has one more entry than the JSON array:
            // a 30-item array yields 31 cities.
            cityList.add(new City());
            for (JsonData item : list) {
                cityList.add(new City(item));
            }
            cities = new CityList(cityList);
            // Validity follows CityList's empty flag, and an invalid list is parsed again on the
            // next call.
            cities.valid = !cities.empty;
        }
        emitter.onSuccess(cities);
    }
}
