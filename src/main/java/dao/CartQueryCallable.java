package dao;

import persistence.MapViewState;

import analytics.AppRequest;
import analytics.AuthViewModel;
import analytics.ConsentSettings;
import analytics.ConsentType;
import analytics.MeasurementEngine;
import analytics.MeasurementService;
import analytics.MeasurementStore;

import binding.CnSendBinding;

import entity.CachedImage;

import android.database.Cursor;
import android.util.Log;

import async.TaskResults;

import app.crashlytics.PendingTask;
import app.crashlytics.m_2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

import installation.CrashReporter;
import installation.MapDataCoroutine;
import installation.PasswordFieldHolder;
import installation.PreferenceStore;
import installation.ReportFilter;

import reports.ReportDirectories;
import reports.ReportStore;

import x2.C_2;

/**
 * One Callable type carries several unrelated tasks. kind picks the branch, and target and
 * argument must have the types that branch casts them to.
 */
public final class CartQueryCallable implements Callable {
    // selects which of the bundled tasks call() runs
    public final int kind;
    public final Object target;
    public final Object argument;

    public CartQueryCallable(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        Object arg = this.argument;
        Object owner = this.target;
        switch (this.kind) {
            case 0:
                // The cursor is closed in finally even if reading a row throws.
                Cursor cursor = ((CartDao) owner).database.query((MapViewState) arg, null);
                try {
                    // Column indexes are looked up once, before the row loop.
                    int productIdIndex = com.bumptech.glide.d_2.l(cursor, "productId");
                    int imageIndex = com.bumptech.glide.d_2.l(cursor, "image");
                    int nameIndex = com.bumptech.glide.d_2.l(cursor, "name");
                    int pointIndex = com.bumptech.glide.d_2.l(cursor, "point");
                    int quantityIndex = com.bumptech.glide.d_2.l(cursor, "quantity");
                    int addedAtIndex = com.bumptech.glide.d_2.l(cursor, "addedAt");
                    // getCount() presizes the list, and an empty result returns an empty list, not
                    // null.
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        int productId = cursor.getInt(productIdIndex);
                        String image = cursor.getString(imageIndex);
                        String name = cursor.getString(nameIndex);
                        int point = cursor.getInt(pointIndex);
                        int quantity = cursor.getInt(quantityIndex);
                        long addedAt = cursor.getLong(addedAtIndex);
                        CachedImage cachedImage = new CachedImage(productId, image, name, point, quantity, addedAt);
                        arrayList.add(cachedImage);
                    }
                    return arrayList;
                }
                finally {
                    cursor.close();
                }
            case 1:
                MeasurementService holder = (MeasurementService) owner;
                // The engine must be ready before it is asked for the app.
                holder.engine.ensureReady();
                AppRequest request = (AppRequest) arg;
                return new AuthViewModel(holder.engine.fetch(request.appId));
            case 2:
                MeasurementService holder2 = (MeasurementService) owner;
                holder2.engine.ensureReady();
                MeasurementStore store = holder2.engine.store;
                // The store is checked before loading from it.
                MeasurementEngine.checkInitialized(store);
                return store.loadForApp((String) arg);
            case 3:
                AppRequest request2 = (AppRequest) arg;
                String appId = request2.appId;
                C_2.j(appId);
                MeasurementEngine holder3 = (MeasurementEngine) owner;
                ConsentSettings consent = holder3.getConsent(appId);
                ConsentType analyticsStorage = ConsentType.ANALYTICS_STORAGE;
                // The app's stored consent and the setting sent with the request must both grant
                // analytics storage. If either denies it, the id is null.
                if (consent.isGranted(analyticsStorage) && ConsentSettings.parse(100, request2.consentSetting).isGranted(analyticsStorage)) {
                    return holder3.getApp(request2).getAppInstanceId();
                }
                holder3.getLog().statusLog.log("Analytics storage consent denied. Returning null app instance id");
                return null;
            case 4:
                Boolean bool = (Boolean) arg;
                PreferenceStore store2 = (PreferenceStore) owner;
                // false deletes cached reports from every report directory and returns a task that
                // is already complete.
                if (!bool.booleanValue()) {
                    if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                        Log.v("FirebaseCrashlytics", "Deleting cached crash reports...", null);
                    }
                    CrashReporter reporter = (CrashReporter) store2.reporter;
                    ReportFilter fileFilter = CrashReporter.reportFilter;
                    // Only files accepted by reportFilter are removed from this directory.
                    for (File file : (List<File>) ReportDirectories.toList(((File) reporter.fileHolder.dir).listFiles(fileFilter))) {
                        file.delete();
                    }
                    CrashReporter reporter2 = (CrashReporter) store2.reporter;
                    ReportDirectories directories = ((ReportStore) reporter2.reportHandler.persistence).directories;
                    ReportStore.deleteAll(ReportDirectories.toList(((File) directories.reportsDir).listFiles()));
                    ReportStore.deleteAll(ReportDirectories.toList(((File) directories.priorityReportsDir).listFiles()));
                    ReportStore.deleteAll(ReportDirectories.toList(((File) directories.nativeReportsDir).listFiles()));
                    reporter2.reportAction.d(null);
                    return TaskResults.completed(null);
                }
                // true sends the cached reports instead.
                if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                    Log.d("FirebaseCrashlytics", "Sending cached crash reports...", null);
                }
                PasswordFieldHolder passwordFieldHolder = ((CrashReporter) store2.reporter).dataCollection;
                if (!bool.booleanValue()) {
                    passwordFieldHolder.getClass();
                    throw new IllegalStateException("An invalid data collection token was used.");
                }
                ((m_2) passwordFieldHolder.collectionResult).d(null);
                ExecutorService executorService = (ExecutorService) ((CrashReporter) store2.reporter).worker.executor;
                // The continuation is given the reporter's executor to run on once the pending
                // task finishes.
                PreferenceStore continuation = new PreferenceStore(0, this, executorService);
                PendingTask pendingTask = (PendingTask) store2.task;
                return pendingTask.continueWith(executorService, continuation);
            case 5:
                // The session named by arg is handled with Boolean.FALSE, and no result is
                // returned.
                CrashReporter.handleSession((CrashReporter) owner, (String) arg, Boolean.FALSE);
                return null;
            default:
                return MapDataCoroutine.process((MapDataCoroutine) owner, (CnSendBinding) arg);
        }
    }

    @Override // java.lang.Object
    public final void finalize() throws Throwable {
        // For kind 0 the query argument is released when this object is finalized. Other kinds
        // only run the default finalizer.
        switch (this.kind) {
            case 0:
                ((MapViewState) this.argument).release();
                return;
            default:
                super.finalize();
                return;
        }
    }
}
