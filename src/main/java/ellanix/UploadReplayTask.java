/*
 * Runs the client's upload pass holding the class lock first and then, through the synchronized
 * method, the instance lock.
 */
package ellanix;

class UploadReplayTask
    implements Runnable
{
    final AntivirusManagerClient client;

    UploadReplayTask(AntivirusManagerClient client)
    {
        this.client = client;
    }

    @Override
    public void run()
    {
        synchronized(AntivirusManagerClient.class) {
            client.uploadAllResultForReplay();
        }
    }
}
