/*
 * Wraps a finished mobile-keys ApiConfiguration and exposes its values through getters, rebuilding
 * the event and network settings into local configuration types when it is constructed. The nested
 * builder collects description, id and NFC settings into an ApiConfiguration.Builder and supplies
 * screen-off NFC parameters when none were given before it builds. Getters and builder setters
 * step shared static counters with modular arithmetic; these counters do not change the values
 * returned.
 */
package com.selbevia.origo.api;

import com.assaabloy.mobilekeys.api.ApiConfiguration;

import environment.OrigoEnvironment;
import network.NetworkConfig;
import network.NetworkParameters;
import nfc.hce.NfcParametersWrapper;
import nfc.hce.NfcParametersSource;

public class OrigoApiConfig {
   private static int lastState;
   private static int nextState = 1;
   private final ApiConfiguration apiConfiguration;
   private final NfcParametersSource nfcParameters;
   private final EventConfig eventConfig;
   private final NetworkParameters networkParameters;

   /**
    * Reads all four settings from the configuration once, so later changes to its event or network
    * values are not seen here.
    */
   OrigoApiConfig(ApiConfiguration configuration) {
      this.apiConfiguration = configuration;
      // The cast requires the configuration's NFC parameters to be an NfcParametersSource,
      // otherwise a ClassCastException is thrown.
      this.nfcParameters = (NfcParametersSource) configuration.nfcParameters();
      // Only the custom event value is copied into the new event config.
      this.eventConfig = (new EventConfigImpl.CustomEventConfigurationBuilder())
         .withCustomEventValue(configuration.eventParameters().customEventValue())
         .build();
      // Connection and packet timeouts are the only network values carried over.
      this.networkParameters = (new NetworkConfig.NetworkParametersBuilder())
         .withConnectionTimeout(configuration.networkParameters().connectionTimeout())
         .withPacketTimeout(configuration.networkParameters().packetTimeout())
         .build();
   }

   public String getApplicationDescription() {
      int step = lastState + 55;
      nextState = step % 128;
      String description;
      if (step % 2 == 0) {
         description = this.apiConfiguration.applicationDescription();
         int crash = 31 / 0;
      } else {
         description = this.apiConfiguration.applicationDescription();
      }
      int state = nextState;
      int common = state & 0x47;
      int diff = (state | 0x47) & ~common;
      int carry = common << 1;
      // The expression reduces to state + 71, so a nextState of 10 gives lastState 81.
      lastState = (((diff | carry) << 1) - (diff ^ carry)) % 128;
      return description;
   }

   public String getApplicationId() {
      int state = lastState;
      int common = state & 0x1f;
      int doubled = (state ^ 0x1f | common) << 1;
      int negated = -((state | 0x1f) & ~common);
      // The terms reduce to lastState + 31, and the assignment after the lookup adds 109 to that.
      nextState = ((doubled ^ negated) + ((negated & doubled) << 1)) % 128;
      String id = this.apiConfiguration.applicationId();
      int next = nextState;
      lastState = ((next & ~0x6d | ~next & 0x6d) + ((next & 0x6d) << 1)) % 128;
      return id;
   }

   public String getAppIdForNotification() {
      lastState = (nextState + 85) % 128;
      String appId = this.apiConfiguration.appIdForNotification();
      int state = lastState;
      int common = state & 0x13;
      int merged = -(-(state ^ 0x13 | common));
      // Because common is a subset of merged, this equals state + 19.
      nextState = (((common | merged) << 1) - (merged ^ common)) % 128;
      return appId;
   }

   public OrigoEnvironment getEnvironment() {
      int state = lastState;
      // XOR plus doubled AND is addition, so sum is lastState + 15.
      int sum = (state ^ 0xf) + ((state & 0xf) << 1);
      nextState = sum % 128;
      int parity = sum % 2;
      OrigoEnvironment environment = (OrigoEnvironment) this.apiConfiguration.environment();
      if (parity == 0) {
         throw null;
      }
      return environment;
   }

   public NetworkParameters getNetworkParameters() {
      int state = lastState;
      NetworkParameters parameters = this.networkParameters;
      int common = state & 0x1f;
      // Reduces to lastState + 31, stored modulo 128.
      nextState = (((state ^ 0x1f | common) << 1) - ~-((state | 0x1f) & ~common) - 1) % 128;
      return parameters;
   }

   public NfcParametersSource getNfcParameters() {
      int next = nextState;
      int diff = next ^ 0xb;
      int carry = -(-((next & 0xb) << 1));
      // Adds 11 to nextState; the following steps add 21 to that result.
      int state = (((diff | carry) << 1) - (carry ^ diff)) % 128;
      lastState = state;
      NfcParametersSource parameters = this.nfcParameters;
      int stateDiff = state ^ 0x15;
      int doubled = (state & 0x15 | stateDiff) << 1;
      int negated = -stateDiff;
      int sum = (doubled ^ negated) + ((negated & doubled) << 1);
      nextState = sum % 128;
      if (sum % 2 == 0) {
         throw null;
      }
      return parameters;
   }

   public static class OrigoApiConfigBuilder {
      private static int stateCounter;
      private static int stateFlag = 1;
      private NfcParametersSource nfcParameters;
      private final ApiConfiguration.Builder builder = new ApiConfiguration.Builder();

      /**
       * Builds the ApiConfiguration at this call, so setters used afterwards do not affect the
       * returned config.
       */
      public OrigoApiConfig builder() {
         int flag = stateFlag;
         // Adds 105 to stateFlag: starting from 1 this gives stateCounter 106.
         stateCounter = ((flag & 0x69) + (flag | 0x69)) % 128;
         // The default applies only if setNfcParameters was never called, or was called with null.
         if (this.nfcParameters == null) {
            // Screen-off NFC parameters are used when none were set.
            this.setNfcParameters(new NfcParametersWrapper.NfcParametersBuilder().withScreenOff(true).build());
            int counter = stateCounter;
            int doubled = (counter | 5) << 1;
            int negated = -(counter ^ 5);
            stateFlag = ((doubled & negated) + (negated | doubled)) % 128;
         }
         OrigoApiConfig config = new OrigoApiConfig(this.builder.build());
         int counter = stateCounter;
         // stateCounter + 61 modulo 128.
         stateFlag = ((counter ^ 0x3d) + ((counter & 0x3d) << 1)) % 128;
         return config;
      }

      public OrigoApiConfigBuilder setApplicationDescription(String description) {
         // The builder returns itself so setters can be chained before builder().
         stateFlag = (stateCounter + 33) % 128;
         this.builder.setApplicationDescription(description);
         int flag = stateFlag;
         int diff = flag ^ 0x1b;
         int carry = -(-((flag & 0x1b) << 1));
         stateCounter = (((diff | carry) << 1) - (carry ^ diff)) % 128;
         return this;
      }

      public OrigoApiConfigBuilder setApplicationId(String id) {
         int flag = stateFlag;
         int sum = (flag & 0x4e) + (flag | 0x4e);
         // sum is flag + 78, and ~sum + 2·sum is sum - 1, so stateCounter becomes flag + 77.
         stateCounter = (~sum + (sum << 1)) % 128;
         this.builder.setApplicationId(id);
         int flagAfter = stateFlag;
         stateCounter = ((flagAfter & 0x35) - ~(flagAfter | 0x35) - 1) % 128;
         return this;
      }

      /**
       * Keeps the parameters locally as well as in the inner builder, so that builder() can detect
       * whether any were set.
       */
      public OrigoApiConfigBuilder setNfcParameters(NfcParametersSource parameters) {
         int flag = stateFlag;
         int diff = flag ^ 0x39;
         int carry = -(-((flag & 0x39) << 1));
         int sum = ((diff | carry) << 1) - (carry ^ diff);
         stateCounter = sum % 128;
         if (sum % 2 != 0) {
            this.nfcParameters = parameters;
            this.builder.setNfcParameters(parameters);
            throw null;
         }
         this.nfcParameters = parameters;
         this.builder.setNfcParameters(parameters);
         // Adds 49 to stateCounter before returning this for chaining.
         stateFlag = (stateCounter + 49) % 128;
         return this;
      }
   }
}
