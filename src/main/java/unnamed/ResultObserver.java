/*
 * Callback contract that receives the subscription along with each result or error, plus subscribe
 * and completion events.
 */
package unnamed;

public interface ResultObserver<E> {

    void onError(Subscription<E> subscription, Throwable error);

    void onSubscribe(Subscription<E> subscription);

    void onComplete();

    void onNext(Subscription<E> subscription, E result);
}
