/*
 * Both switches key on the same type number: onCreate uses it to fill values and find the current
 * setting, and saveValue uses it to choose the setter and cast the tapped value. The two switches
 * must therefore map each type identically. Row labels come from the enum descriptions, from the
 * plain Integers, or from the Integers with a minutes suffix.
 */
package com.calmeno.calmeno.settings;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calmeno.calmeno.R;
import com.calmeno.calmeno.misc.MGConfigs;
import com.calmeno.calmeno.misc.MGUtils;

import java.util.Arrays;

/**
 * Lists the choices for one setting, picked by the "ConfigListTypeKey" extra: 1 video quality,
 * 2 frame rate, 3 duration in minutes, 4 amount of temporary videos kept, 5 unit system. The
 * current value is checked; a tap stores the choice and closes the list.
 */
public class ConfigListActivity extends AppCompatActivity {

    /**
     * Set once in onCreate and read again by saveValue when a row is tapped.
     */
    private int type;

    /**
     * The choices, in list order: enum constants for types 1 and 5, Integers otherwise.
     */
    private Object[] values;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config_list);

        MGConfigs configs = MGConfigs.getSharedInstance();
        // A missing extra means video quality (1), and any number outside 1 to 4 falls to the
        // default branch, the unit system.
        type = getIntent().getIntExtra("ConfigListTypeKey", 1);
        int title;
        Object current;
        switch (type) {
            case 1:
                title = R.string.video_quality;
                values = MGConfigs.VideoQuality.values();
                current = configs.getVideoQuality(this);
                break;
            case 2:
                title = R.string.frame_rate;
                // Boxed Integers let indexOf match the autoboxed current value by equals.
                values = new Integer[] {15, 24, 30};
                current = configs.getVideoFrameRate(this);
                break;
            case 3:
                title = R.string.video_duration;
                values = new Integer[] {1, 3, 5, 10};
                current = configs.getVideoDurationInMinutes(this);
                break;
            case 4:
                title = R.string.video_amount;
                values = new Integer[] {5, 10, 20, 50};
                current = configs.getVideoAmount(this);
                break;
            default:
                title = R.string.unit_system;
                values = MGConfigs.UnitSystem.values();
                current = configs.getUnitSystem(this);
                break;
        }
        MGUtils.setupToolbar(this, getString(title));

        String[] labels = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            Object value = values[i];
            // For type 3 the value 5 becomes "5 " plus the minutes string; the other Integer types
            // show only the number.
            labels[i] = value instanceof MGConfigs.VideoQuality ? ((MGConfigs.VideoQuality) value).getDescription(this) :
                    value instanceof MGConfigs.UnitSystem ? ((MGConfigs.UnitSystem) value).getDescription(this) :
                            type == 3 ? value + " " + getString(R.string.minutes) : String.valueOf(value);
        }

        ListView listView = findViewById(R.id.listView);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, labels));
        // When the stored value is not among the choices, for example a frame rate of 25, indexOf
        // yields -1 instead of a row.
        listView.setItemChecked(Arrays.asList(values).indexOf(current), true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The value is stored before finish, and because apply() updates memory at once,
                // the screen underneath reads the new value when it resumes.
                saveValue(values[position]);
                finish();
            }
        });
    }

    /**
     * Each cast depends on onCreate having filled values for the same type, for example Integers
     * for types 2 to 4.
     */
    private void saveValue(Object value) {
        MGConfigs configs = MGConfigs.getSharedInstance();
        switch (type) {
            case 1:
                configs.setVideoQuality(this, (MGConfigs.VideoQuality) value);
                break;
            case 2:
                configs.setVideoFrameRate(this, (Integer) value);
                break;
            case 3:
                configs.setVideoDurationInMinutes(this, (Integer) value);
                break;
            case 4:
                configs.setVideoAmount(this, (Integer) value);
                break;
            default:
                configs.setUnitSystem(this, (MGConfigs.UnitSystem) value);
                break;
        }
    }
}
