package app.list;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import in.srain.cube.request.RequestData;

/**
 * The pages of one list loaded so far: their items, where the next page starts and whether there
 * is one.
 */
public class ListPageInfo<T> {

    private final int mNumPerPage;
    private int mStart;
    public boolean hasMore = true;
    /** The next-page cursor of lists paged by cursor; the start/num paging here neither sends nor reads it. */
    public String cursor;
    /**
     * The shown list's adapter reads these items on the main thread while the page requests'
     * threads fill them (processOriginData), so every change publishes a whole new copy.
     */
    private final List<T> mDataList = new CopyOnWriteArrayList<>();

    public ListPageInfo(int numPerPage) {
        mNumPerPage = numPerPage;
    }

    /** Asks for the page after the items held. */
    public void addPageParams(RequestData requestData) {
        requestData.addQueryData("start", mStart);
        requestData.addQueryData("num", mNumPerPage);
    }

    public void load(RequestData requestData) {
        addPageParams(requestData);
    }

    public void appendTo(RequestData requestData) {
        addPageParams(requestData);
    }

    public void appendParams(RequestData requestData) {
        addPageParams(requestData);
    }

    public void addCommonParams(RequestData requestData) {
        addPageParams(requestData);
    }

    public void goToHead() {
        mStart = 0;
        hasMore = true;
    }

    /** A first page replaces the items held, a later one is appended. */
    public void updateListInfo(List<T> list, boolean more) {
        int held = mStart == 0 ? mDataList.size() : 0;
        mDataList.addAll(list);
        if (held > 0) {
            mDataList.subList(0, held).clear();
        }
        mStart += list.size();
        hasMore = more;
    }

    /** The page the next request asks for; 0 starts again from the head. */
    public int getPage() {
        return mStart / mNumPerPage;
    }

    public void setPage(int page) {
        mStart = page * mNumPerPage;
    }

    /** The same as getPage / setPage. */
    public int getPageIndex() {
        return getPage();
    }

    public void setPageIndex(int pageIndex) {
        setPage(pageIndex);
    }

    public boolean isFirstPage() {
        return mStart == 0;
    }

    public boolean isRefresh() {
        return isFirstPage();
    }

    public boolean hasMore() {
        return hasMore;
    }

    public boolean isEmpty() {
        return mDataList.isEmpty();
    }

    public List<T> getDataList() {
        return mDataList;
    }

    public List<T> getList() {
        return mDataList;
    }

    public List<T> getItems() {
        return mDataList;
    }

    public List<T> getStore() {
        return mDataList;
    }
}
