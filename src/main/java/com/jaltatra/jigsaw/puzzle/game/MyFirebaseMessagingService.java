/*
 * Firebase Cloud Messaging service subclass that adds no behavior of its own.
 */
package com.jaltatra.jigsaw.puzzle.game;

import com.google.firebase.messaging.FirebaseMessagingService;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

}
