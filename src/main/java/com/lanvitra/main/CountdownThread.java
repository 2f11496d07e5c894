/*
 * Background thread that counts down once a second from the registration timeout, posting each
 * remaining count as a string to the fragment's callbackHandler.
 */
package com.lanvitra.main;

class CountdownThread extends  Thread
    {

        long secondsLeft;
        final CodeConfirmationFragment fragment;

        CountdownThread(CodeConfirmationFragment fragment)
        {
            this.fragment = fragment;
            // Integer division drops the remainder, so 30500 ms gives 30 seconds.
            secondsLeft = ((RegistrationActivity) fragment.getActivity()).timeoutMs / 1000;
        }
        @Override
        public void run()
        {
            while (secondsLeft > 0)
            {
                fragment.callbackHandler.obtainMessage(0,0,0, String.valueOf(secondsLeft)).sendToTarget();
                try{
                    sleep(1000);
                }catch (InterruptedException ie)
                {
                    ie.printStackTrace();
                }
                secondsLeft--;
            }

            // The closing message carries "0", so a 3-second timeout posts "3", "2", "1", "0".
            fragment.callbackHandler.obtainMessage(0,0,0, String.valueOf(secondsLeft)).sendToTarget();
        }
    }
