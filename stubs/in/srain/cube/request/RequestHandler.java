// Replacement of the cube library's API (in.srain.cube), written from the app's callers: what a request does with its response.
package in.srain.cube.request;

public interface RequestHandler<T, O> {

    T processOriginData(O originData);

    void onRequestFinish(T data);

    void onRequestFail(FailData failData);
}
