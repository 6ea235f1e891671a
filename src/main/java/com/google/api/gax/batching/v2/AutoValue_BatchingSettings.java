/*
 * Immutable value holding two batching limits, an element count and a request byte size, with
 * value equality against any BatchingSettings. The nested Builder keeps both limits in nullable
 * boxed fields so autoBuild can tell which were never set. toBuilder seeds a new Builder from an
 * existing instance, allowing a copy to be changed.
 */
package com.google.api.gax.batching.v2;

public final class AutoValue_BatchingSettings extends BatchingSettings {

  public final int elementCountThreshold;
  public final long requestByteThreshold;

  private AutoValue_BatchingSettings(int elementCountThreshold, long requestByteThreshold) {
    this.elementCountThreshold = elementCountThreshold;
    this.requestByteThreshold = requestByteThreshold;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Compares through the other object's getters, so any BatchingSettings with the same two
    // thresholds counts as equal, whatever its concrete class.
    if (o instanceof BatchingSettings) {
      BatchingSettings that = (BatchingSettings) o;
      return (this.elementCountThreshold == that.getElementCountThreshold())
           && (this.requestByteThreshold == that.getRequestByteThreshold());
    }
    return false;
  }

  @Override
  public int getElementCountThreshold() {
    return elementCountThreshold;
  }

  @Override
  public long getRequestByteThreshold() {
    return requestByteThreshold;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= elementCountThreshold;
    h *= 1000003;
    // Folds the long into the hash by XORing its high 32 bits into its low ones; the compound
    // assignment then narrows the result to int.
    h ^= (requestByteThreshold >>> 32) ^ requestByteThreshold;
    return h;
  }

  @Override
  public BatchingSettings.Builder toBuilder() {
    return new AutoValue_BatchingSettings.Builder(this);
  }

  @Override
  public String toString() {
    return "BatchingSettings{"
        + "elementCountThreshold=" + elementCountThreshold + ", "
        + "requestByteThreshold=" + requestByteThreshold
        + "}";
  }

  public static final class Builder extends BatchingSettings.Builder {
    public Integer elementCountThreshold;
    public Long requestByteThreshold;
    public Builder() {
    }
    /**
     * Copies both thresholds, so a Builder made by toBuilder can build at once without any setter
     * being called.
     */
    private Builder(BatchingSettings source) {
      this.elementCountThreshold = source.getElementCountThreshold();
      this.requestByteThreshold = source.getRequestByteThreshold();
    }
    @Override
    public BatchingSettings autoBuild() {
      // Each unset property appends its name after a space; with neither set, the exception
      // message lists elementCountThreshold then requestByteThreshold.
      String missing = "";
      if (this.elementCountThreshold == null) {
        missing += " elementCountThreshold";
      }
      if (this.requestByteThreshold == null) {
        missing += " requestByteThreshold";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_BatchingSettings(
          this.elementCountThreshold,
          this.requestByteThreshold);
    }
    @Override
    public BatchingSettings.Builder setElementCountThreshold(int elementCountThreshold) {
      this.elementCountThreshold = elementCountThreshold;
      return this;
    }
    @Override
    public BatchingSettings.Builder setRequestByteThreshold(long requestByteThreshold) {
      this.requestByteThreshold = requestByteThreshold;
      return this;
    }
  }

}
