// Replacement of the cube library's API (in.srain.cube), written from the app's callers: a list item that knows its position and view type.
package in.srain.cube.views.list;

public abstract class ListPositionedItemBase {

    private final int mPosition;

    public ListPositionedItemBase(int position) {
        mPosition = position;
    }

    public int getPosition() {
        return mPosition;
    }

    public abstract int getViewType();
}
