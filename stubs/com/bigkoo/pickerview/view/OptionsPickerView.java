// Stand-in for Android-PickerView's OptionsPickerView: a dialog listing the options that hands the picked index to its listener.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.widget.ListView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    private final OnOptionsSelectListener listener;
    private List<T> options = new ArrayList<>();
    private int selected;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        super(context);
        this.listener = listener;
    }

    /** The options, shown by their toString(). */
    public void setPicker(List<T> options) {
        this.options = options;
        selected = 0;
    }

    public void setTitleText(String text) {
        title = text;
    }

    @Override
    public void show() {
        final ListView list = new ListView(context);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        List<String> labels = new ArrayList<>();
        for (T option : options) {
            labels.add(String.valueOf(option));
        }
        list.setAdapter(new android.widget.ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, labels));
        if (!labels.isEmpty()) {
            list.setItemChecked(selected, true);
        }
        list.setOnItemClickListener((parent, view, position, id) -> selected = position);
        show(list, () -> {
            if (!options.isEmpty()) {
                // The second and third indexes are always 0, since only the one-list setPicker
                // exists here; the library also takes two- and three-level lists.
                listener.onOptionsSelect(selected, 0, 0, list);
            }
        });
    }
}
