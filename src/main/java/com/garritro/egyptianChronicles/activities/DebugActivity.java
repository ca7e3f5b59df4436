/*
 * Builds a developer screen whose buttons each change one piece of app state and confirm it with a
 * toast. The buttons toggle tablet mode through ProgressStore, set purchase flags for
 * "ad_free_pack" and "plagues_book" through PurchaseManager, and switch logging through
 * TaggedLogger. Others post a sample notification or open FolderPickerDialog in its folder,
 * folder-create, file and file-create modes. All wiring happens in onCreate after the
 * activity_debug layout is set, because every lookup depends on that layout.
 */
package com.garritro.egyptianChronicles.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.garritro.egyptianChronicles.PurchaseManager;
import com.garritro.egyptianChronicles.ProgressStore;
import com.garritro.egyptianChronicles.R;

import app.util.TaggedLogger;
import app.util.picker.FolderListener;
import app.util.picker.FolderPickerDialog;

public class DebugActivity extends BaseActivity {
    public DebugActivity() {
        super(DebugActivity.class.getSimpleName());
    }
    
    @Override
    protected void onCreate(Bundle args) {
        super.onCreate(args);
        
        logDebug("BEGIN onCreate!!!");
        
        setContentView(R.layout.activity_debug);
        
        // getSupportActionBar returns null when the theme has no action bar, which would make this
        // throw; the up button is then handled through BaseActivity's menu routing.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        
        // One Button variable is reused for every lookup, so each id must exist in activity_debug
        // or the following setOnClickListener throws a NullPointerException.
        Button button = findViewById(R.id.debug_set_tablet_mode_button);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Persists the flag through ProgressStore instead of changing anything on this
                // screen, so the result shows wherever tablet mode is read later.
                ProgressStore.setTabletModeEnabled(true);
                showToast("Tablet Mode set!");
            }
        });
        
        button = findViewById(R.id.debug_unset_use_tablet_mode_button);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ProgressStore.setTabletModeEnabled(false);
                showToast("Tablet Mode unset!");
            }
        });
        
        button = findViewById(R.id.debug_get_accounts_button);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showToast("Disabled (for now)...");
            }
        });
        
        button = findViewById(R.id.debug_make_notification_button);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showNotification("Some really important stuff!!!", "This is some text to show");
            }
        });

        // The four "mark" buttons pass true as the second argument; the enable and disable ads
        // buttons further down use the same calls with false.
        button = findViewById(R.id.debug_mark_ad_free_pack_purchased_button);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PurchaseManager.markAsPurchased("ad_free_pack", true);
                showToast("Mark AD_FREE_PACK as purchased!");
            }
        });

        button = findViewById(R.id.debug_mark_plagues_book_purchased_button);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PurchaseManager.markAsPurchased("plagues_book", true);
                showToast("Mark PLAGUES_BOOK as purchased!");
            }
        });
        
        button = findViewById(R.id.debug_mark_ad_free_pack_not_purchased_button);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PurchaseManager.markAsNotPurchased("ad_free_pack", true);
                showToast("Mark AD_FREE_PACK as not purchased!");
            }
        });

        button = findViewById(R.id.debug_mark_plagues_book_not_purchased_button);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PurchaseManager.markAsNotPurchased("plagues_book", true);
                showToast("Mark PLAGUES_BOOK as not purchased!");
            }
        });

        button = findViewById(R.id.debug_enable_logging_button);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Static calls that are not tied to this activity's logger instance.
                TaggedLogger.enableLogging();
                showToast("Logging enabled!");
            }
        });
        
        button = findViewById(R.id.debug_disable_logging_button);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                TaggedLogger.disableLogging();
                showToast("Logging disabled!");
            }
        });

        button = findViewById(R.id.debug_enable_ads_button);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // "Enabling ads" is done by marking ad_free_pack as not purchased, which
                // AdSupportActivity reads when deciding whether to show an ad.
                PurchaseManager.markAsNotPurchased("ad_free_pack", false);
                showToast("Ads enabled!");
            }
        });
        
        button = findViewById(R.id.debug_disable_ads_button);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // "Disabling ads" marks ad_free_pack as purchased, the reverse of the button
                // above.
                PurchaseManager.markAsPurchased("ad_free_pack", false);
                showToast("Ads disabled!");
            }
        });
        
        button = findViewById(R.id.debug_choose_folder_button);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // DebugActivity.this is needed because a plain this here would refer to the
                // anonymous click listener.
                FolderPickerDialog dialog = new FolderPickerDialog(DebugActivity.this, new FolderListener() {
                    public void onFolderSelected(String folder) {
                        showToast("Chosen directory: " + folder);
                    }
                });
                
                // Sets three drawables on the dialog, then opens it at its root instead of at a
                // given path.
                dialog.setIcons(R.drawable.ic_action_collection_dark, R.drawable.ic_action_view_as_list_dark, android.R.drawable.ic_menu_upload);                    
                dialog.showAtRoot();
            }
        });
        
        button = findViewById(R.id.debug_choose_folder_create_button);
        button.setOnClickListener(new View.OnClickListener() {
            // The field is never reassigned, so every click opens the dialog at the same starting
            // path.
            private String _defaultPath = "";
            
            public void onClick(View v) {
                FolderPickerDialog dialog = new FolderPickerDialog(DebugActivity.this, new FolderListener() {
                    public void onFolderSelected(String folder) {
                        showToast("Chosen directory: " + folder);
                    }
                }, true);
                
                dialog.showAt(_defaultPath);
            }
        });

        button = findViewById(R.id.debug_choose_file_button);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                FolderPickerDialog dialog = new FolderPickerDialog(DebugActivity.this, new FolderListener() {
                    // The file picker reports through the same FolderListener callback, so the
                    // chosen file arrives as the folder argument.
                    public void onFolderSelected(String folder) {
                        showToast("Chosen file: " + folder);
                    }
                });
                
                dialog.setIcons(R.drawable.ic_action_collection_dark, R.drawable.ic_action_view_as_list_dark, android.R.drawable.ic_menu_upload);
                dialog.showFilePicker();
            }
        });
        
        button = findViewById(R.id.debug_choose_file_create_button);
        // Unlike the plain file picker, this one sets no icons before it is shown.
        button.setOnClickListener(new View.OnClickListener() {
           public void onClick(View v) {
                FolderPickerDialog dialog = new FolderPickerDialog(DebugActivity.this, new FolderListener() {
                    public void onFolderSelected(String folder) {
                        showToast("Chosen file: " + folder);
                        }
                    }, true);
                
                dialog.showFilePicker();
            }
        });            
        
        logDebug("BEGIN onCreate!!!");
    }
}
