package base.network.core.request;

/**
 * Turns a response body into the request's result, or null with the request's FailData set.
 */
public interface ResultParser<O> {

    <T> T parse(ApiRequest<T, O> request, int httpCode, String rawBody, long elapsedMs) throws Exception;
}
