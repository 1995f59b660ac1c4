package unnamed;

import androidx.fragment.app.Fragment;

/** A page of templates; the home screen forwards its resume to it. */
public class TemplateFragment extends Fragment {
}
