// Stand-in for the survey / anti-addiction SDK's SdkCallback holder.
package com.alritra.survey;

public class SdkCallback {
    public interface SurveyInfoChanged {
        void onSuccess(String info);
    }
}
