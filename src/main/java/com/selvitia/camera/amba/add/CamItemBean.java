package com.selvitia.camera.amba.add;

/**
 * One option row of a popup list.
 */
public class CamItemBean {
    private String title;
    private boolean checked;
    private int resId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * An icon for the row, 0 for none.
     */
    public void setResId(int resId) {
        this.resId = resId;
    }
}
