/*
 * Holds a SignalsCallback in a final field that is set once at construction, and marks the class
 * with NonNullParams.
 */
package ads.client;

import app.model.NonNullParams;

final class AdEventForwarder
  implements NonNullParams
{
  final SignalsCallback callback;
  
  AdEventForwarder(SignalsCallback callback)
  {
    this.callback = callback;
  }
}
