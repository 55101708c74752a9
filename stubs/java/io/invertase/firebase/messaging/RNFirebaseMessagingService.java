// Stand-in for react-native-firebase's messaging service (a React Native library, not served; its
// React module can't run here): the Firebase messaging service its subclasses extend. Nothing in
// JS listens, so messages and new tokens go no further than the subclass's own handling.
package io.invertase.firebase.messaging;

import com.google.firebase.messaging.FirebaseMessagingService;

public class RNFirebaseMessagingService extends FirebaseMessagingService {
}
