package location;

/**
 * A concrete no-op base, so callers override only the callbacks they care about.
 */
public  class LocationResultListener {
    public void onFailure(String errorMessage){

    }
    public void onSuccess(LocationInfo locationInfo){

    }
}
