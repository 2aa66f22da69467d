package com.selvitia.camera.widget.adapter;

/**
 * How a SectionAdapter titles its sections: items with the same title in a row share a header.
 */
public interface SectionSupport<T> {
    int sectionHeaderLayoutId();

    int sectionTitleTextViewId();

    String getTitle(T itemData);
}
