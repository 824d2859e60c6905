/*
 * Toggles the camera flash between torch mode and off through the legacy Camera API. startTorch
 * checks for a flash and opens the camera, torchOnOff flips the mode using two paired flags, and
 * closeTorch releases the camera and resets them.
 */
package com.ixnoro.libtorch7;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.util.Log;

public class LibTorch extends Activity {

    private Camera camera;
    /**
     * While true, camaraAbierta reuses the open camera instead of calling Camera.open again.
     */
    private boolean isCamaraActivated=false;
    private boolean isLighOn;
    private boolean isLighOff=true;
    Camera.Parameters parameters;

    public void startTorch() {
        boolean isFlashAvailable=getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        if(!isFlashAvailable){
            Log.e("err","Device has no camera!");
            return;
        }

        camaraAbierta();
        parameters = camera.getParameters();

    }

    public void torchOnOff(){

        if(camaraAbierta()){
            // Both flags always change together, so this runs when the torch is off; any other
            // state switches it off.
            if(!isLighOn && isLighOff){
                Log.i("info","torch is turn off!");
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(parameters);
                camera.startPreview();
                isLighOff=false;
                isLighOn=true;

            }
            else{
                Log.i("info","torch is turn on!");
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(parameters);
                camera.stopPreview();
                isLighOff=true;
                isLighOn=false;
            }
        }
        else{
            closeTorch();
        }
    }
    public void closeTorch(){
        if(camera!=null){
            camera.release();
            // A released camera cannot be used again, so clearing this flag makes the next
            // camaraAbierta call open a fresh one.
            isCamaraActivated=false;
            isLighOn=false;
            isLighOff=true;
        }
    }

    /**
     * Opens the camera and reads its parameters when it isn't open, and marks it active; returns true while it is open.
     */
    public boolean camaraAbierta(){

        if(!isCamaraActivated){
            //camara libre
            camera=Camera.open();
            // Parameters are read once per open; torchOnOff edits this copy and writes it back
            // with setParameters.
            parameters=camera.getParameters();
            isCamaraActivated=true;
        }
        else{
            //camara en uso
        }

        return isCamaraActivated;
    }

}
