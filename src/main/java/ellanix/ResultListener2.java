/*
 * Receives a failure status or the raw string body of a request.
 */
package ellanix;

public interface ResultListener2 {
   void onFailure(int status);

   void onSuccess(String result);
}
